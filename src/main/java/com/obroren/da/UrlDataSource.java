package com.obroren.da;

/**
 * A switch reached at a URL.
 */
public class UrlDataSource implements DataSource {

    private String url;

    public UrlDataSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
