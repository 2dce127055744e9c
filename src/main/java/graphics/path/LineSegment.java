/*
 * Non-curved segment that adds a line to point (length, 0) in the builder.
 */
package graphics.path;

public class LineSegment {

    boolean isCurved() {
        return false;
    }

    public LineSegment() {
    }


    public void drawTo(float length, float position, float actualRadius, PathBuilder pathBuilder) {
        pathBuilder.lineTo(length, 0);

    }
}
