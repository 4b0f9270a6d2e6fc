/*
 * Declares a Retrofit GET to albumdetail.php, passing postid and startrow as query parameters.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.album_post.AlbumPost_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlbumPostApi {

    /**
     * The returned Call sends nothing until it is executed or enqueued.
     */
    @GET("albumdetail.php")
    Call<List<AlbumPost_Model>> getMovies(@Query("postid") String postid,@Query("startrow") int startrow);
}
