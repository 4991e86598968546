package com.lannomex.dreamgmapp.SpecialClesses;

/**
 * App-wide settings. BaseUrl points the app at its server and must end with "/".
 */
public class Variables {
    public static String app_id = "1";
    public static String BaseUrl = "http://localhost:8080/";
    public static String authorization_key = "YOUR_AUTHORIZATION_KEY";
}
