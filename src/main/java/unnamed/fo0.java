package unnamed;

/** Makes the transition that shows an image result on a target. */
public interface fo0 {
    ho0 a(ay image, xx target);
}
