package android.databinding;

/**
 * The component interface that the data-binding compiler generates for the app's binding classes.
 * Every binding adapter in com.dorderix.app.bindings is static, so no adapter getter is needed here.
 */
public interface DataBindingComponent {
}
