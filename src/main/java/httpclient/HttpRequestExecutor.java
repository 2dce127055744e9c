package httpclient;

import com.norlavia.android.belnelio.exception.HttpCancelException;
import com.norlavia.android.belnelio.exception.HttpException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.PartData;
import app.http.PreparedRequest;
import app.http.ProgressListener;
import app.http.Request;
import app.http.RequestExecutor;
import app.http.RequestParts;
import app.image.BodyConverter;
import app.text.StringUtils;

import pj.a0_2;
import pj.b0_2;
import pj.c0_2;
import pj.d0_2;
import pj.e_2;
import pj.w_2;
import pj.x_2;
import pj.y_2;

public class HttpRequestExecutor implements RequestExecutor {

    private final ClientProvider clientProvider;

    private final Map<Object, e_2> inFlightCalls = Collections.synchronizedMap(
            new HashMap<>()
    );

    public HttpRequestExecutor(y_2 client) {

        clientProvider = new FixedClientProvider(client);
    }

    public HttpRequestExecutor(ClientFactory clientFactory) {

        clientProvider = new LazyClientProvider(clientFactory);
    }

    public HttpRequestExecutor(ClientProvider clientProvider) {

        this.clientProvider = clientProvider;
    }

    /**
     * Progress wrapping happens only when a listener is given; otherwise the body is sent as is.
     */
    private b0_2 wrapBody(b0_2 body, ProgressListener progressListener) {
        return progressListener != null ? new ProgressRequestBody(body, progressListener) : body;
    }

    @Override
    public app.http.HttpResponse execute(Object requestTag, PreparedRequest request, ProgressListener progressListener, BodyConverter bodyConverter) throws HttpException {

        a0_2.a_2 okRequestBuilder = new a0_2.a_2();
        okRequestBuilder.h(request.getUrl());

        String requestType = null;

        // Every value of a header is added, so repeated headers survive. If Content-Type repeats,
        // its last value sets the body type.
        if (request.getHeaders() != null) {
            for (Map.Entry<String, List<String>> entry : request.getHeaders().entrySet()) {

                for (String value : entry.getValue()) {

                    okRequestBuilder.a(entry.getKey(), value);

                    if (entry.getKey().equalsIgnoreCase("Content-Type")) {
                        requestType = value;
                    }
                }
            }
        }

        // A String body is sent as one encoded body. Any other body must be RequestParts and goes
        // out as multipart.
        boolean isPlainTextQuery = request.getBody() instanceof String;

        if (isPlainTextQuery) {
            String body = (String) request.getBody();

            // Without an explicit Content-Type, string bodies default to form encoding.
            if (requestType == null) {
                requestType = "application/x-www-form-urlencoded";
            }

            b0_2 requestBody = null;

            // An empty body is sent as no body for GET, which cannot carry one, and as zero bytes
            // for every other method.
            if (!StringUtils.isEmpty(body)) {
                requestBody = b0_2.d(body, w_2.f(requestType));
                okRequestBuilder.e(request.getMethod(), wrapBody(requestBody, progressListener));
            } else if (request.getMethod().equalsIgnoreCase("get")) {
                requestBody = null;
                okRequestBuilder.e(request.getMethod(), requestBody);
            } else {
                requestBody = b0_2.e(null, new byte[0]);
                okRequestBuilder.e(request.getMethod(), requestBody);
            }

        } else {
            RequestParts requestParts = (RequestParts) request.getBody();
            List<PartData> files = requestParts.files;
            Request params = requestParts.params;

            w_2 type = requestType == null ? x_2.k : w_2.f(requestType);

            if (type == null) {
                throw new IllegalArgumentException(requestType + " is illegal type format");
            }

            x_2.a_2 builder = new x_2.a_2().e(type);

            for (PartData file : files) {
                Object value = file.value;

                b0_2 fileBody;

                // A File is streamed directly only when it has no compression, image or rotation
                // specs. Otherwise the converter builds the part, and with no converter the part
                // is empty.
                if (value instanceof File && file.compressionSpecs == null && file.imageSpecs == null && file.rotationSpecs == null) {
                    fileBody = b0_2.c((File) value, w_2.f(file.contentType));
                } else if (bodyConverter != null){
                    fileBody = bodyConverter.convert(file);
                }
                else {
                    fileBody = b0_2.f(new byte[0], null);
                }

                builder.b(file.name, file.fileName, fileBody);
            }

            for (Request.Param param : params.getParams()) {
                // String.valueOf turns a null value into the text "null".
                builder.a(param.getKey(), String.valueOf(param.value()));
            }

            x_2 okRequestBody = builder.d();
            okRequestBuilder.e(request.getMethod(), wrapBody(okRequestBody, progressListener));
        }

        y_2 client = clientProvider.get();
        c0_2 okResponse;
        String bodyContent = null;
        try {
            // The body is read inside the try, so failures while reading it are mapped the same
            // way as failures of the call.
            e_2 call = client.D(okRequestBuilder.b());
            inFlightCalls.put(requestTag, call);
            okResponse = FirebasePerfOkHttpClient.execute(call);

            d0_2 responseBody = okResponse.a();
            if (responseBody != null) {
                bodyContent = responseBody.k();
            }
        } catch (IOException exception) {
            // The class must match exactly, so subclasses such as SocketTimeoutException are not
            // treated as cancellation and surface as HttpException.
            boolean isCanceled = "Canceled".equals(exception.getMessage()) ||
                    exception.getClass().equals(InterruptedIOException.class);
            if (isCanceled) {
                throw new HttpCancelException(requestTag, exception);
            } else {
                throw new HttpException(exception);
            }
        } finally {
            // Removed on every path, including when an exception is thrown.
            inFlightCalls.remove(requestTag);
        }

        return new HttpResponse(request, okResponse, bodyContent);
    }

}
