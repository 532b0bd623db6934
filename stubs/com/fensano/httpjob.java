// Runtime replacement: one HTTP request (library class httpjob). When it ends, "jobdone" is raised
// with the job as sender and parameter on the BA it was initialized with.
package com.fensano;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class httpjob {
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    public Object _tag = null;

    private BA ba;
    private OkHttpClientWrapper.OkHttpRequest request;
    private volatile java.io.File response;

    /**
     * target: the module (Class or name) or class instance that handles "jobdone". The event is raised
     * on ba, which the callers pass as that module's (or instance's) own BA.
     */
    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        this._jobname = name;
        this._target = target;
        this.request = new OkHttpClientWrapper.OkHttpRequest();
        return "";
    }

    /** POSTs text (UTF-8). */
    public String _poststring(String link, String text) {
        request = new OkHttpClientWrapper.OkHttpRequest();
        request.InitializePost2(link, text.getBytes(StandardCharsets.UTF_8));
        httputils2service.submitJob(this);
        return "";
    }

    /** GETs the link. */
    public String _download(String link) {
        request = new OkHttpClientWrapper.OkHttpRequest();
        request.InitializeGet(link);
        httputils2service.submitJob(this);
        return "";
    }

    /** The request, to set headers or content type right after PostString/Download. */
    public OkHttpClientWrapper.OkHttpRequest _getrequest() {
        return request;
    }

    public String _getstring() throws IOException {
        return new String(Files.readAllBytes(responseFile().toPath()), StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() throws IOException {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        w.setObject(new FileInputStream(responseFile()));
        return w;
    }

    /** Deletes the response file. */
    public String _release() {
        java.io.File f = response;
        response = null;
        if (f != null) {
            f.delete();
        }
        return "";
    }

    private java.io.File responseFile() throws IOException {
        if (response == null) {
            throw new IOException("No response (job " + _jobname + " failed or was released).");
        }
        return response;
    }

    /** Called by httputils2service on the request thread when the request ends. */
    void done(boolean success, String errorMessage, java.io.File responseFile) {
        this._success = success;
        this._errormessage = errorMessage;
        this.response = responseFile;
        ba.raiseEventFromDifferentThread(this, null, 0, "jobdone", false, new Object[]{this});
    }
}
