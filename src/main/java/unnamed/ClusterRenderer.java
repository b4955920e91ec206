/*
 * Displays map clusters. New cluster sets go to a RenderTaskHandler as a pending task. Icons are
 * built per size bucket, coloured by size and cached. onAdd attaches click listeners to the
 * ClusterManager's item and cluster marker collections, and onRemove clears them. findClosest
 * picks the nearest point within the clustering algorithm's maximum distance. The drawn-marker
 * sets and the icon cache are state shared across these calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClusterRenderer implements ClusterDisplay {
    public final long animationDuration;
    public final boolean animate;
    /**
     * A single thread, so submitted work runs one task at a time in submission order.
     */
    public final ExecutorService executor;
    public RendererListener listener;
    public final ClusterManager clusterManager;
    public final int minClusterSize;
    public final ClusterIconBuilder iconGenerator;
    public float zoom;
    public MapState onClusterClick;
    public MapState onClusterItemClick;
    /**
     * Backed by a ConcurrentHashMap, so it can be changed and read from different threads without
     * external locking.
     */
    public Set drawnMarkers;
    public final RenderTaskHandler renderTaskHandler;
    public Set drawnClusters;
    public final RendererListener defaultListener;
    /**
     * Keyed by the bucketed size (the raw size below 10, otherwise one of BUCKETS), so each icon
     * is drawn once.
     */
    public final SparseArray iconCache;
    /**
     * The inner coloured dot of every cluster icon. getClusterIcon recolours its paint just before
     * making a new icon.
     */
    public final ShapeDrawable dotDrawable;
    public final MarkerIndex clusterMarkerIndex;
    public final MarkerIndex itemMarkerIndex;
    public final MapHandle map;

    /**
     * Size thresholds. Sizes above 10 are rounded down to the largest threshold not greater than
     * them, and anything from 1000 up becomes 1000.
     */
    public static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    public static final DecelerateInterpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();

    public ClusterRenderer(Context context, MapHandle map, ClusterManager clusterManager,
                           RendererListener listener) {
        this.executor = Executors.newSingleThreadExecutor();
        this.drawnMarkers = Collections.newSetFromMap(new ConcurrentHashMap());
        this.iconCache = new SparseArray();
        this.itemMarkerIndex = new MarkerIndex(0);
        // The minimum cluster size, animation on, and a 300 ms animation duration are fixed here
        // rather than passed in.
        this.minClusterSize = 4;
        this.clusterMarkerIndex = new MarkerIndex(0);
        this.renderTaskHandler = new RenderTaskHandler(this, 0);
        this.map = map;
        this.animate = true;
        this.animationDuration = 300L;
        // Screen density converts the 12 dp label padding and the 3 dp dot inset to pixels.
        float density = context.getResources().getDisplayMetrics().density;
        this.iconGenerator = new ClusterIconBuilder(context);
        View labelView = new LabelView(context);
        labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A fixed id lets the label be found again with findViewById after it is added to the
        // rotation layout.
        labelView.setId(2131296323);
        int padding = (int) (12.0F * density);
        labelView.setPadding(padding, padding, padding, padding);
        RotationLayout rotationLayout = this.iconGenerator.rotationLayout;
        // Replaces whatever the icon generator's layout held with just this label.
        rotationLayout.removeAllViews();
        rotationLayout.addView(labelView);
        View found = rotationLayout.findViewById(2131296323);
        // If the found view is not a TextView, textView stays null and the text appearance is
        // skipped, both here and in getClusterIcon.
        TextView textView = found instanceof TextView ? (TextView) found : null;
        this.iconGenerator.textView = textView;
        if (textView != null) {
            textView.setTextAppearance(context, 2131755396);
        }

        this.dotDrawable = new ShapeDrawable(new OvalShape());
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(-2130706433);
        // Two layers: the background oval is drawn first, and the dot is drawn over it inset by 3
        // dp, so the background shows around the dot's edge.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, this.dotDrawable});
        int inset = (int) (density * 3.0F);
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        this.iconGenerator.setBackground(layerDrawable);
        this.clusterManager = clusterManager;
        this.defaultListener = listener;
    }

    /**
     * Compares squared distances, so no square root is needed. The starting best is maxDistance
     * squared, so only points strictly closer than maxDistance count. For example, with
     * maxDistance 100 the best starts at 10000, and a point at dx 30, dy 40 gives 2500, is chosen,
     * and becomes the new best. Returns null for a null or empty list, or when no point is close
     * enough.
     */
    public static WorldPoint findClosest(ClusterRenderer renderer, ArrayList points,
                                           WorldPoint target) {
        if (points != null && !points.isEmpty()) {
            int maxDistance = renderer.clusterManager.algorithmHolder.algorithm.options.maxDistance;
            double best = maxDistance * maxDistance;
            Iterator it = points.iterator();
            WorldPoint closest = null;
            double dist;
            for (; it.hasNext(); best = dist) {
                WorldPoint point = (WorldPoint) it.next();
                double dx = point.x - target.x;
                double dy = point.y - target.y;
                dist = dx * dx + dy * dy;
                if (dist < best) {
                    closest = point;
                } else {
                    // A point that is not closer resets dist to best, so the loop update leaves
                    // best unchanged.
                    dist = best;
                }
            }

            return closest;
        } else {
            return null;
        }
    }

    @Override
    public final void setListener(RendererListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClustersChanged(Set set) {
        RenderTaskHandler handler = this.renderTaskHandler;
        // Only the latest set is kept. A pending task not yet taken by the handler is overwritten,
        // under the handler's own lock.
        synchronized (handler) {
            handler.nextTask = new RenderTask(handler.renderer, set, 0);
        }

        // The message is sent outside the lock, and the handler picks up whichever task is pending
        // when it runs.
        handler.sendEmptyMessage(0);
    }

    @Override
    public final void setItemClickHandler(MapState onClusterItemClick) {
        this.onClusterItemClick = onClusterItemClick;
    }

    @Override
    public final void setClusterClickHandler(MapState onClusterClick) {
        this.onClusterClick = onClusterClick;
    }

    @Override
    public final void onAdd() {
        // Pairs with onRemove, which sets the same six listeners back to null.
        ClusterManager cm = this.clusterManager;
        MarkerCollection markerCollection = cm.markers;
        markerCollection.clickListener = new CredentialSession(7, this);
        markerCollection.infoClickListener = new MarkerEventListener(4, this);
        markerCollection.infoLongClickListener = new RendererCallback(this, 3);
        MarkerCollection markerCollection2 = cm.clusterMarkers;
        markerCollection2.clickListener = new DispatchingHandler(4, this);
        markerCollection2.infoClickListener = new RendererCallback(this, 4);
        markerCollection2.infoLongClickListener = new RendererCallback(this, 3);
    }

    @Override
    public final void onRemove() {
        ClusterManager cm = this.clusterManager;
        MarkerCollection markerCollection = cm.markers;
        markerCollection.clickListener = null;
        markerCollection.infoClickListener = null;
        markerCollection.infoLongClickListener = null;
        MarkerCollection markerCollection2 = cm.clusterMarkers;
        markerCollection2.clickListener = null;
        markerCollection2.infoClickListener = null;
        markerCollection2.infoLongClickListener = null;
    }

    public final BitmapDescriptor getClusterIcon(Cluster cluster) {
        // Examples: size 9 stays 9, size 10 stays 10, size 15 becomes 10, size 500 becomes 500,
        // and size 1500 becomes 1000.
        int bucket = cluster.getSize();
        // Round sizes above the smallest bucket down to the nearest bucket.
        if (bucket > BUCKETS[0]) {
            int index = 0;
            while (true) {
                // Reaching index 6 means no threshold above the size was found, so the size is at
                // least 1000.
                if (index >= 6) {
                    bucket = BUCKETS[6];
                    break;
                }
                int next = index + 1;
                if (bucket < BUCKETS[next]) {
                    bucket = BUCKETS[index];
                    break;
                }
                index = next;
            }
        }

        BitmapDescriptor icon = (BitmapDescriptor) this.iconCache.get(bucket);
        if (icon == null) {
            // The hue moves from blue towards red as the cluster grows.
            Paint paint = this.dotDrawable.getPaint();
            // shade falls from 290 at bucket 10 to 0 at bucket 300 and above. The hue is
            // shade²/90000*220, about 205.6 at bucket 10 and 0 from 300 on, with saturation 1 and
            // value 0.6.
            float shade = 300.0F - Math.min(bucket, 300.0F);
            paint.setColor(Color.HSVToColor(new float[]{shade * shade / 90000.0F * 220.0F, 1.0F, 0.6F}));
            Context generatorContext = this.iconGenerator.context;
            TextView label = this.iconGenerator.textView;
            if (label != null) {
                // The label's text appearance is reapplied before each new icon is made.
                label.setTextAppearance(generatorContext, 2131755396);
            }
            // Sizes below 10 are shown exactly. Otherwise the bucket is shown with a plus sign, so
            // size 15 shows "10+".
            icon = MathUtils.fromBitmap(this.iconGenerator.makeIcon(bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+"));
            // Later clusters in the same bucket reuse this icon. The dot colour is only recomputed
            // when an icon is missing from the cache.
            this.iconCache.put(bucket, icon);
        }

        return icon;
    }
}
