/*
 * Pairs a list of file parts with the other request parameters; both fields are public and can be
 * changed.
 */
package app.http;

import java.util.List;

public class RequestParts {

  public List<PartData> files;
  public Request params;

  public RequestParts(List<PartData> files, Request params) {
    this.files = files;
    this.params = params;
  }
}
