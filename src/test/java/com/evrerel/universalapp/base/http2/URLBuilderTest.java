package com.evrerel.universalapp.base.http2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The http2 engine builds every request URL with URLBuilder.
 */
public class URLBuilderTest {

    @Test
    public void joinsPathsSegmentsAndParameters() {
        String url = new URLBuilder().scheme("http").host("127.0.0.1/").port(8080)
                .path("/espapi/cloud").segment("devices/").segment("parameters")
                .urlParam("id", 7).urlParam("skipped", null).urlParam("type", "a").build();
        assertEquals("http://127.0.0.1:8080/espapi/cloud/devices/parameters?id=7&type=a", url);
    }
}
