package com.garrafen.proscript;

/**
 * Resource that holds no valid text or graphic content.
 */
public class ResourceInvalid extends Resource {
    public ResourceInvalid() {
    }

    private ResourceInvalid(int resourceNumber) {
        super(resourceNumber);
    }

    /**
     * There is no content to print, so a marker line follows the base Resource text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("          NULL RESOURCE\n");
        return sb.toString();
    }
}
