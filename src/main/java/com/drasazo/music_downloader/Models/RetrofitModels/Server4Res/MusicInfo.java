package com.drasazo.music_downloader.Models.RetrofitModels.Server4Res;

/**
 * The file addresses of one song; the field names are the response keys.
 */
public class MusicInfo {
    /**
     * Three addresses for the same song; each is null when its key is absent from the reply.
     */
    private String file_url;
    private String file_32_url;
    private String file_320_url;

    public String getFile_url() {
        return file_url;
    }

    public String getFile_32_url() {
        return file_32_url;
    }

    public String getFile_320_url() {
        return file_320_url;
    }
}
