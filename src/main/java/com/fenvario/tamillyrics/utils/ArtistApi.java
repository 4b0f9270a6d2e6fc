/*
 * Declares a Retrofit GET to artist.php with a single startrow query parameter, yielding a List of
 * Artist_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.artist.Artist_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ArtistApi {

    @GET("artist.php")
    Call<List<Artist_Model>> getMovies(@Query("startrow") int startrow);
}
