/*
 * Decides whether text reads right-to-left by scanning for the first strongly directional
 * character, falling back to a fixed default when none settles it. isRtl needs non-null text and a
 * count between 0 and the text length, otherwise it throws IllegalArgumentException.
 */
package unnamed;

public final class DirectionEstimator {
    public final boolean defaultValue;
    public final Object heuristic;

    public boolean getDefaultValue() {
        return this.defaultValue;
    }

    public boolean isRtl(CharSequence text, int count) {
        if (text != null) {
            if (count >= 0 && text.length() - count >= 0) {
                // Without an AppRuntime heuristic the default is returned with no scan.
                if (((AppRuntime) this.heuristic) == null) {
                    return getDefaultValue();
                }
                // 0: right-to-left, 1: left-to-right, 2: no strong character seen yet
                int state = 2;
                // The loop stops at the first character that settles the state, so later
                // characters never change the answer.
                for (int index = 0; index < count && state == 2; index++) {
                    // Java directionality codes: 0 is left-to-right, 1 and 2 right-to-left, 14 and
                    // 15 left-to-right embedding and override, 16 and 17 right-to-left embedding
                    // and override; anything else, such as digits or spaces, leaves the state
                    // undecided.
                    byte directionality = Character.getDirectionality(text.charAt(index));
                    DirectionEstimator directionEstimator = DirectionEstimators.LTR;
                    if (directionality != 0) {
                        if (directionality == 1 || directionality == 2) {
                            state = 0;
                            continue;
                        } else {
                            switch (directionality) {
                                case 14:
                                case 15:
                                    break;
                                case 16:
                                case 17:
                                    state = 0;
                                    continue;
                                default:
                                    state = 2;
                                    continue;
                            }
                        }
                    }
                    state = 1;
                }
                // E.g. "12 abc" passes the digits and space undecided, reaches 'a' and returns
                // false; a count of 0 or text with only neutral characters returns the default.
                if (state != 0) {
                    if (state != 1) {
                        return getDefaultValue();
                    }
                    return false;
                }
                return true;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    public DirectionEstimator(AppRuntime algorithm, boolean defaultValue) {
        this.heuristic = algorithm;
        this.defaultValue = defaultValue;
    }

    public DirectionEstimator(String value, boolean defaultValue) {
        this.defaultValue = defaultValue;
        this.heuristic = value;
    }
}
