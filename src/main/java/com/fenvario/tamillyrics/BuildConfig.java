package com.fenvario.tamillyrics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvario.tamillyrics";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.9";

  // The system property "api.url" points the app at another server, such as the stand-in in stubs/.
  public static final String API_URL = System.getProperty("api.url", "https://www.songsite.example/api/v2.0/");

  public static final String GET_LYRICSDETAILSTAMIL = API_URL + "lyricsdetailtamil.php?postid=";

  public static final String GET_LYRICSDETAILSENG = API_URL + "lyricsdetaileng.php?postid=";

  public static final String REQUESTAPI = API_URL + "requestlyrics.php";

  public static final String ADDVIEWS = API_URL + "addviews.php?postid=";
}
