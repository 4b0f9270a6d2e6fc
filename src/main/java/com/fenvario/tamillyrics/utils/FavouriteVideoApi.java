/*
 * Declares a Retrofit GET to searchalbum.php, the same path SearchAlbumApi uses, but decodes the
 * response into FavouritePost_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.Favorite.FavouritePost_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FavouriteVideoApi {

    /**
     * Retrofit URL-encodes the search value.
     */
    @GET("searchalbum.php")
    Call<List<FavouritePost_Model>> getMovies(@Query("search") String search, @Query("startrow") int startrow);
}
