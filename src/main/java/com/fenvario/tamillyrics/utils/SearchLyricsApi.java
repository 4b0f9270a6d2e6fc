/*
 * Declares a Retrofit GET to searchlyrics.php, decoding the response into a List of
 * Search_Lyrics_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.search.searchlyrics.Search_Lyrics_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchLyricsApi {

    /**
     * Each call returns a new Call, which can be executed only once.
     */
    @GET("searchlyrics.php")
    Call<List<Search_Lyrics_Model>> getMovies(@Query("search") String search, @Query("startrow") int startrow);
}
