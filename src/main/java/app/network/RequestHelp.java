package app.network;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The request bodies of RequestBodyFactory under the names the screens use.
 */
public class RequestHelp {
    /**
     * A plain delegate: the body is exactly what RequestBodyFactory.createEmptyRequestBody
     * returns.
     */
    public static RequestBody commonParams() {
        return RequestBodyFactory.createEmptyRequestBody();
    }

    public static RequestBody mapToRawBody(Map<String, ?> params) {
        return RequestBodyFactory.mapToRawBody(params);
    }
}
