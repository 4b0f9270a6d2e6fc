package com.fenvario.tamillyrics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvario.tamillyrics";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.9";

  public static final String API_URL = "https://www.songsite.example/api/v2.0/";

  public static final String GET_LYRICSDETAILSTAMIL = "https://www.songsite.example/api/v2.0/lyricsdetailtamil.php?postid=";

  public static final String GET_LYRICSDETAILSENG = "https://www.songsite.example/api/v2.0/lyricsdetaileng.php?postid=";

  public static final String REQUESTAPI = "https://www.songsite.example/api/v2.0/requestlyrics.php";

  public static final String ADDVIEWS = "https://www.songsite.example/api/v2.0/addviews.php?postid=";
}
