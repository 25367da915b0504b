package unnamed;

/** Shows image on target at once, with no animation. */
public final class q60 implements ho0 {
    public final ay image;
    public final xx target;

    public q60(ay image, xx target) {
        this.image = image;
        this.target = target;
    }
}
