/*
 * Declares a Retrofit GET to album.php, decoding the response body into a List of Album_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.album.Album_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlbumApi {

    /**
     * Retrofit leaves sort out of the URL when it is null, while the int startrow is always sent.
     */
    @GET("album.php")
    Call<List<Album_Model>> getMovies(@Query("sort") String sort,@Query("startrow") int startrow);
}
