/*
 * HttpRequest for POST forms that takes all its settings from a ParamsBus and also keeps the
 * file-part list handed over by PostFormBuilder.build().
 */
package com.sylevo.sdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends HttpRequest {

    private List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

    public PostFormRequest(ParamsBus paramsBus,List<PostFormBuilder.FileInput> files) {
        super(paramsBus);
        this.files = files;
    }

}
