/*
 * Turns one part description into an OkHttp RequestBody, or fails with HttpFileNotFoundException.
 */
package app.image;

import com.norlavia.android.belnelio.exception.HttpFileNotFoundException;

import app.http.PartData;

import okhttp3.RequestBody;

public interface BodyConverter {

    RequestBody convert(PartData hbPart) throws HttpFileNotFoundException;
}
