/*
 * Models a button region that adds selection flags, a parent number, a caption and two resource
 * numbers to the shared Region fields. Field initialisers give the defaults used by the public
 * no-arg constructor. The private constructor takes every Region value in super's order, then
 * every button value. The useResource flag decides what identifies the content: equals and
 * hashCode read the two resource numbers when it is true and the caption when it is false.
 * toString appends a labelled button block to the Region text.
 */
package com.garrafen.proscript;

import java.util.Objects;

public final class RegionButton extends Region {

    /**
     * Defaults to 2. toString prints it, but neither equals nor hashCode reads it, so buttons that
     * differ only here are equal.
     */
    private int buttonParent = 2;
    private boolean enable = true;
    private boolean highlightOnSelect = true;
    private boolean clearOnSelect = true;
    private boolean confirmOnSelect = true;
    /**
     * Defaults to false, so a new button is compared by caption rather than by resource numbers
     * until this is set.
     */
    private boolean useResource = false;
    /**
     * Starts at 0 with the no-arg constructor. Like buttonParent, it takes no part in equals or
     * hashCode.
     */
    private int buttonReserved;
    /**
     * May become null through setCaption; equals then uses Objects.equals and hashCode adds 0 for
     * it, so neither throws.
     */
    private String caption = "Button";
    private int resourceNumberNormal = 0;
    private int resourceNumberSelected = 0;

    public RegionButton() {
    }

    /**
     * Parameters are the Region fields in the order passed to super, followed by the button
     * fields.
     */
    private RegionButton(
            int number,
            boolean acceptTouch,
            boolean decode,
            boolean visible,
            boolean inUse,
            boolean hasFrame,
            boolean outputToHost,
            boolean reserved1,
            int reserved2,
            int x1, int x2,
            int y1, int y2,
            byte fAlpha, byte fRed,
            byte fGreen, byte fBlue,
            byte bAlpha, byte bRed,
            byte bGreen, byte bBlue,
            int buttonParent,
            boolean enable,
            boolean highlightOnSelect,
            boolean clearOnSelect,
            boolean confirmOnSelect,
            boolean useResource,
            int buttonReserved,
            String caption,
            int resourceNumberNormal,
            int resourceNumberSelected) {
        // The Region part is built first from the first twenty-one arguments; the button fields
        // are then assigned over their field-initialiser defaults.
        super(number, acceptTouch, decode, visible, inUse, hasFrame, outputToHost, reserved1, reserved2,
                x1, x2, y1, y2, fAlpha, fRed, fGreen, fBlue, bAlpha, bRed, bGreen, bBlue);
        this.buttonParent = buttonParent;
        this.enable = enable;
        this.highlightOnSelect = highlightOnSelect;
        this.clearOnSelect = clearOnSelect;
        this.confirmOnSelect = confirmOnSelect;
        this.useResource = useResource;
        this.buttonReserved = buttonReserved;
        this.caption = caption;
        this.resourceNumberNormal = resourceNumberNormal;
        this.resourceNumberSelected = resourceNumberSelected;
    }

    @Override
    public boolean equals(Object o) {
        // The Region comparison runs before the type test, so any difference in the shared fields
        // rejects the match before any button field is read.
        if(!super.equals(o)) return false;
        //same class; cast
        if(!(o instanceof RegionButton)) return false;
        RegionButton b = (RegionButton) o;
        // Checking useResource before the mode branch ensures both objects are in the same mode,
        // so a caption-mode button cannot match a resource-mode one through the other button's
        // fields.
        if(this.useResource != b.useResource) return false;
        if(this.enable != b.enable) return false;
        if(this.highlightOnSelect != b.highlightOnSelect) return false;
        if(this.clearOnSelect != b.clearOnSelect) return false;
        if(this.confirmOnSelect != b.confirmOnSelect) return false;
        // Only the content for the active mode is compared. With useResource true, captions "A"
        // and "B" do not matter if both resource number pairs match; with it false, the resource
        // numbers are ignored and the captions decide.
        if(this.useResource) return ((this.resourceNumberNormal == b.resourceNumberNormal)
                            && (this.resourceNumberSelected == b.resourceNumberSelected));
        else return Objects.equals(caption, b.caption);
    }

    @Override
    public int hashCode() {
        // Starts from the Region hash and folds in each field with multiplier 37, in a fixed
        // order; changing the order changes every hash.
        int hash = super.hashCode();
        hash = 37 * hash + (this.enable ? 1 : 0);
        hash = 37 * hash + (this.highlightOnSelect ? 1 : 0);
        hash = 37 * hash + (this.clearOnSelect ? 1 : 0);
        hash = 37 * hash + (this.confirmOnSelect ? 1 : 0);
        hash = 37 * hash + (this.useResource ? 1 : 0);
        // only the fields compared by equals for the current mode contribute
        hash = 37 * hash + (!this.useResource && this.caption != null ? this.caption.hashCode() : 0);
        // In caption mode the resource numbers add 0. For example, in resource mode with normal 5
        // and selected 7, the last two steps give h*37+5 and then that result *37+7; in caption
        // mode both steps only multiply by 37.
        hash = 37 * hash + (this.useResource ? this.resourceNumberNormal : 0);
        hash = 37 * hash + (this.useResource ? this.resourceNumberSelected : 0);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // Labels are padded with leading spaces so the values line up in one column.
        sb.append("          Button: \n");
        sb.append("                parent: ").append(getParent()).append("\n");
        sb.append("                enable: ").append(isEnabled()).append("\n");
        sb.append("     highlightOnSelect: ").append(willHighlightOnSelect()).append("\n");
        sb.append("         clearOnSelect: ").append(willClearOnSelect()).append("\n");
        sb.append("       confirmOnSelect: ").append(willConfirmOnSelect()).append("\n");
        sb.append("           useResource: ").append(getUseResource()).append("\n");
        sb.append("              reserved: ").append(getButtonReserved()).append("\n");
        sb.append("               caption: ").append(getCaption()).append("\n");
        sb.append("  resourceNumberNormal: ").append(getResourceNumberNormal()).append("\n");
        sb.append("resourceNumberSelected: ").append(getResourceNumberSelected()).append("\n");
        return sb.toString();
    }
    
    /**
     * @return the buttonParent
     */
    public int getParent() {
        return buttonParent;
    }

    /**
     * @param parent the buttonParent to set
     */
    public void setParent(int parent) {
        this.buttonParent = parent;
    }

    /**
     * @return the enable
     */
    public boolean isEnabled() {
        return enable;
    }

    /**
     * @param enable the enable to set
     */
    public void setEnabled(boolean enable) {
        this.enable = enable;
    }

    /**
     * @return the highlightOnSelect
     */
    public boolean willHighlightOnSelect() {
        return highlightOnSelect;
    }

    /**
     * @param highlightOnSelect the highlightOnSelect to set
     */
    public void setHighlightOnSelect(boolean highlightOnSelect) {
        this.highlightOnSelect = highlightOnSelect;
    }

    /**
     * @return the clearOnSelect
     */
    public boolean willClearOnSelect() {
        return clearOnSelect;
    }

    /**
     * @param clearOnSelect the clearOnSelect to set
     */
    public void setClearOnSelect(boolean clearOnSelect) {
        this.clearOnSelect = clearOnSelect;
    }

    /**
     * @return the confirmOnSelect
     */
    public boolean willConfirmOnSelect() {
        return confirmOnSelect;
    }

    /**
     * @param confirmOnSelect the confirmOnSelect to set
     */
    public void setConfirmOnSelect(boolean confirmOnSelect) {
        this.confirmOnSelect = confirmOnSelect;
    }

    /**
     * @return the useResource
     */
    public boolean getUseResource() {
        return useResource;
    }

    /**
     * @param useResource the useResource to set
     */
    public void setUseResource(boolean useResource) {
        // Flipping this flag changes which fields equals and hashCode read, so the hash of a
        // button already held in a hash-based set or map changes with it.
        this.useResource = useResource;
    }

    /**
     * @return the caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * @param caption the caption to set
     */
    public void setCaption(String caption) {
        // Stored as given, including null; it affects equality only while useResource is false.
        this.caption = caption;
    }

    /**
     * @return the resourceNumberNormal
     */
    public int getResourceNumberNormal() {
        return resourceNumberNormal;
    }

    /**
     * @param resourceNumberNormal the resourceNumberNormal to set
     */
    public void setResourceNumberNormal(int resourceNumberNormal) {
        // Stored in either mode, but counted by equals and hashCode only while useResource is
        // true.
        this.resourceNumberNormal = resourceNumberNormal;
    }

    /**
     * @return the resourceNumberSelected
     */
    public int getResourceNumberSelected() {
        return resourceNumberSelected;
    }

    /**
     * @param resourceNumberSelected the resourceNumberSelected to set
     */
    public void setResourceNumberSelected(int resourceNumberSelected) {
        this.resourceNumberSelected = resourceNumberSelected;
    }

    /**
     * @return the buttonReserved
     */
    public int getButtonReserved() {
        return buttonReserved;
    }

    /**
     * @param buttonReserved the buttonReserved to set
     */
    public void setButtonReserved(int buttonReserved) {
        // No check on the value; toString shows it, and equality ignores it.
        this.buttonReserved = buttonReserved;
    }
}
