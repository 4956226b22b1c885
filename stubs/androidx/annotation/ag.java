// Stand-in: androidx.annotation.ag, which no served package holds; a plain marker.
package androidx.annotation;

public @interface ag {
}
