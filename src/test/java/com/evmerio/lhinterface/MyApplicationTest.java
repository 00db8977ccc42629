package com.evmerio.lhinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylevo.TlSdk;
import com.sylevo.module.ModuleLifecycleConfig;
import com.sylevo.sdk.utils.oauth.OAuthApiIml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.Properties;

/** The app starts: MyApplication hands attach and create to the SDK, which reads its manifest and settings. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationStartsTheSdk() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TlSdk sdk = TlSdk.getInstance();
        assertTrue(sdk.isAppCreate());
        assertEquals(1001, sdk.getMetaData().getInt("SYLEVO_GAME_ID"));
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/sylevo_params.properties")) {
            settings.load(in);
        }
        assertEquals(settings.getProperty("media"), sdk.getSDKParams().getMedia());
        // The plug-in module that the manifest names is created and hears the start.
        assertNotNull(ModuleLifecycleConfig.getInstance().getModuleTApi(OAuthApiIml.class));
    }
}
