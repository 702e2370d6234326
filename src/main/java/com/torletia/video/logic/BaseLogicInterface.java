/*
 * BaseLogic implements these callbacks: its checkResponse calls the handle methods to store a
 * status JSON, which onError later returns as a map, while getResult parses successful responses.
 */
package com.torletia.video.logic;

import java.util.Map;

public interface BaseLogicInterface {

    public Map<String, String> getResult();

    public void handleNull();

    public void handle400();

    public void handle404();

    public void handle4xx(String httpStatus);

    public void handle500();

    public void handle502();

    public void handle504();

    public void handle5xx(String httpStatus);

    public void handle(String str);

    public Map<String, String> onError();

}
