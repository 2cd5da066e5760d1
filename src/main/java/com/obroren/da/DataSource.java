package com.obroren.da;

/**
 * Where a data-access object sends its requests.
 */
public interface DataSource {

    /**
     * @return the switch address, e.g. http://127.0.0.1:8080/
     */
    String getUrl();
}
