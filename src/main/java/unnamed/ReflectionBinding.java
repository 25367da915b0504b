/*
 * Holds what identifies a Kotlin callable reference (its bound receiver, declaring type, name and
 * signature) and works out which declaration container owns it.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;

public abstract class ReflectionBinding implements KCallable, Serializable {
    public final Object receiver;
    public final Class type;
    public final String name;
    public final String signature;
    public final boolean isClassMember;
    /**
     * Transient, so it is skipped when the object is serialized; nothing in this class assigns it.
     */
    public transient KCallable reflected;

    /**
     * Copies all five values unchanged; reflected starts out null.
     */
    public ReflectionBinding(Object receiver, Class type, String name, String signature, boolean isClassMember) {
        this.receiver = receiver;
        this.type = type;
        this.name = name;
        this.signature = signature;
        this.isClassMember = isClassMember;
    }

    public final KDeclarationContainer getOwner() {
        boolean isClassMember = this.isClassMember;
        Class type = this.type;
        // isClassMember picks the type's ClassReference; otherwise the type is a compiled Kotlin
        // file, whose declarations Reflection.getOrCreateKotlinPackage gives.
        if (isClassMember) {
            return new ClassReference(type);
        } else {
            return Reflection.getOrCreateKotlinPackage(type);
        }
    }
}
