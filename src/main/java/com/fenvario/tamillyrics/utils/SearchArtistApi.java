/*
 * Declares a Retrofit GET to searchartist.php with search and startrow query parameters, yielding
 * a List of Search_Artist_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.search.searchartist.Search_Artist_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchArtistApi {

    /**
     * A null search is omitted from the URL.
     */
    @GET("searchartist.php")
    Call<List<Search_Artist_Model>> getMovies(@Query("search") String search, @Query("startrow") int startrow);
}
