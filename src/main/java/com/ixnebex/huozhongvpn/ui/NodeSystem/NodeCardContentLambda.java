/*
 * Packs eleven captured values into one object so that a two-argument composable call can later
 * draw either the node top bar or the chat panel. Each constructor sets the variant itself, so a
 * caller picks the branch by choosing a constructor. The two constructors differ in parameter
 * order and in whether the tenth argument is a String or a NoArgAction. At call time the captures
 * are forwarded first, then the Composer and Integer passed in.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

/**
 * Two-argument composable lambda; {@code variant} selects the node top bar (0) or
 * the chat panel content (1). {@code label} is a String in variant 0 and a
 * callback in variant 1.
 */
public final class NodeCardContentLambda implements ComposableFunction2 {

    public final int variant;
    public final boolean enabled;
    public final String title;
    public final float elevation;
    public final String subtitle;
    public final boolean visible;
    public final NoArgAction onClick;
    public final boolean highlighted;
    public final String text;
    /**
     * Declared as Object because the two constructors store different types here. Invoke casts it
     * back according to the variant, so the variant and this field's runtime type must stay
     * paired.
     */
    public final Object label;
    public final float width;
    public final int count;

    /** Captured-arguments constructor — variant 1 (chat panel). */
    public NodeCardContentLambda(boolean enabled, float elevation, String title, String subtitle, String text, NoArgAction onClick, float width, boolean visible, boolean highlighted, NoArgAction label, int count) {
        // Fixed here rather than taken as a parameter, so this constructor can only produce the
        // chat panel branch.
        variant = 1;
        this.enabled = enabled;
        this.elevation = elevation;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.onClick = onClick;
        this.width = width;
        this.visible = visible;
        this.highlighted = highlighted;
        this.label = label;
        this.count = count;
    }

    /** Captured-arguments constructor — variant 0 (node top bar). */
    public NodeCardContentLambda(boolean enabled, String title, float elevation, String subtitle, boolean visible, NoArgAction onClick, boolean highlighted, String text, String label, float width, int count) {
        // Fixed here, so this constructor can only produce the top bar branch.
        variant = 0;
        this.enabled = enabled;
        this.title = title;
        this.elevation = elevation;
        this.subtitle = subtitle;
        this.visible = visible;
        this.onClick = onClick;
        this.highlighted = highlighted;
        this.text = text;
        this.label = label;
        this.width = width;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches forward the same fields but in different orders, each matching its
        // callee's parameter list. Any reordering here must follow those signatures, because
        // several neighbouring parameters share a type and a swap would still compile.
        switch (variant) {
        case 0:
            return NodeSystemMainScreenKt.buildNodeTopBar(
                    enabled,
                    title,
                    elevation,
                    subtitle,
                    visible,
                    onClick,
                    highlighted,
                    text,
                    (String) label,
                    width,
                    count,
                    (Composer) p1,
                    (Integer) p2
            );
        default:
            return ChatPanelKt.chatPanelContent(
                    enabled,
                    elevation,
                    title,
                    subtitle,
                    text,
                    onClick,
                    width,
                    visible,
                    highlighted,
                    (NoArgAction) label,
                    count,
                    (Composer) p1,
                    (Integer) p2
            );
        }
    }

}
