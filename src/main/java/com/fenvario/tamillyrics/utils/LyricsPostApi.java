/*
 * Declares a Retrofit GET to recent.php, sending startrow and decoding the body into a List of
 * Lyrics_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.lyrics.Lyrics_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LyricsPostApi {

    @GET("recent.php")
    Call<List<Lyrics_Model>> getMovies(@Query("startrow") int startrow);
}
