package unnamed;

import au.com.draretro.mobile.MainActivity;

import kotlin.jvm.functions.Function0;

/** Makes MainActivity's local position source when getAppState() is first called. */
public final class LocationSourceInitializer implements Function0<LocalGpsLocationSource> {
    public final MainActivity activity;

    public LocationSourceInitializer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final LocalGpsLocationSource invoke() {
        return new LocalGpsLocationSource(activity);
    }
}
