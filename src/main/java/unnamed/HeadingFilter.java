package unnamed;

/**
 * Axis choice for the compass heading, kept between samples for its hysteresis: set while the
 * device is held upright, when the heading is read from the negated third column instead.
 */
public final class HeadingFilter {
    public boolean negated;
}
