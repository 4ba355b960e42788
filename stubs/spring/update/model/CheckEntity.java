/*
 * Part of a small replacement of the spring.update checker: the version-check request (method,
 * URL and query parameters).
 */
package spring.update.model;

import java.util.HashMap;
import java.util.Map;

public class CheckEntity {

    private HttpMethod method = HttpMethod.GET;
    private String url;
    private Map<String, String> params = new HashMap<>();

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
