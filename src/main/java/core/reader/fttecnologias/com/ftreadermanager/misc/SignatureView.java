package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that records the strokes the user draws on it, as a list of points, and draws them.
 */
public class SignatureView extends View {

    /** One recorded point; startsStroke marks the first point of a new stroke. */
    public static class Point {
        public final float x;
        public final float y;
        public final boolean startsStroke;

        public Point(float x, float y, boolean startsStroke) {
            this.x = x;
            this.y = y;
            this.startsStroke = startsStroke;
        }
    }

    private final List<Point> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.add(new Point(event.getX(), event.getY(), true));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                points.add(new Point(event.getX(), event.getY(), false));
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(NotEditableSignatureView.toPath(points), paint);
    }

    /** The points drawn so far, in drawing order. */
    public List<Point> getPoints() {
        return new ArrayList<>(points);
    }

    /** Forgets every stroke. */
    public void clear() {
        points.clear();
        invalidate();
    }
}
