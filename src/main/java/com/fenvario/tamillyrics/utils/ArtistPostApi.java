/*
 * Declares a Retrofit GET to artistdetails.php, decoding the response into a List of
 * ArtistPost_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.artist_post.ArtistPost_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ArtistPostApi {

    /**
     * A null postid is left out of the query string.
     */
    @GET("artistdetails.php")
    Call<List<ArtistPost_Model>> getMovies(@Query("postid") String postid,@Query("startrow") int startrow);
}
