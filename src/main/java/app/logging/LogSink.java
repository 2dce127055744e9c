package app.logging;

/** Takes one log line. */
public interface LogSink {
    void log(String message);
}
