/*
 * Path segment that resets the builder with the product of both radii and angles from toAngle,
 * then lines to (R·sin θ, R·cos θ).
 */
package graphics.path;

public class ArcSegment extends PathSegment {

    float startAngle = -1f;

    @Override
    public void drawTo(PathBuilder pathBuilder, float toAngle, float prevRadius, float actualRadius) {
        pathBuilder.reset(0,actualRadius * prevRadius,180f,180f - toAngle);
        pathBuilder.lineTo((float)(Math.sin(Math.toRadians(toAngle)) * actualRadius * prevRadius),
                (float)(Math.sin(Math.toRadians(90 - toAngle)) * actualRadius * prevRadius));
    }
}
