/*
 * Single parameterless Retrofit GET of the json path, parsed into an IpModel.
 */
package com.drasazo.music_downloader.Utils.RetrofitUtils.IPcheckRetro;

import com.drasazo.music_downloader.Models.RetrofitModels.IpModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IpApi {
    @GET("json")
    Call<IpModel> getIp();
}
