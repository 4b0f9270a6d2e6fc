/*
 * Declares a Retrofit GET to atoz.php, sending only startrow and returning a List of AtoZ_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.atoz.AtoZ_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AtoZApi {

    @GET("atoz.php")
    Call<List<AtoZ_Model>> getMovies(@Query("startrow") int startrow);
}
