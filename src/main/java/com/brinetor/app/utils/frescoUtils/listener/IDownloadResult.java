/*
 * Abstract download callback that fixes its target file path at construction, either given
 * directly or taken from FileUtils.getImageDownloadPath for a Context.
 */
package com.brinetor.app.utils.frescoUtils.listener;

import android.content.Context;

import com.brinetor.app.utils.frescoUtils.utils.FileUtils;

public abstract class IDownloadResult implements IResult<String> {

    private String mFilePath;

    public IDownloadResult(String filePath) {
        this.mFilePath = filePath;
    }

    public IDownloadResult(Context context) {
        this.mFilePath = FileUtils.getImageDownloadPath(context);
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    abstract public void onResult(String filePath);

}
