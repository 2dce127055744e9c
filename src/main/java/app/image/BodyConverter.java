package app.image;

import com.norlavia.android.belnelio.exception.HttpFileNotFoundException;

import app.http.PartData;

import pj.b0_2;

public interface BodyConverter {

    /**
     * Throws HttpFileNotFoundException when the part's value cannot be read or encoded.
     */
    b0_2 convert(PartData hbPart) throws HttpFileNotFoundException;
}
