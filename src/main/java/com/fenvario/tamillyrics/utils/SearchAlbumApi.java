/*
 * Declares a Retrofit GET to searchalbum.php, decoding the response into a List of
 * Search_Album_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.search.searchalbum.Search_Album_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchAlbumApi {

    /**
     * Retrofit URL-encodes search, so spaces and non-ASCII text are encoded for the query string.
     */
    @GET("searchalbum.php")
    Call<List<Search_Album_Model>> getMovies(@Query("search") String search, @Query("startrow") int startrow);
}
