// Modifier under the name the decompiled restart lambdas give their modifier fields.
package W;

public interface q_2 extends androidx.compose.ui.Modifier {
}
