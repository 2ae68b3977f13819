/*
 * Abstract base holding one resource number for subclasses. The protected no-arg constructor
 * leaves it at 0, the other constructor sets it, and toString prints it under a label.
 */
package com.garrafen.proscript;

@SuppressWarnings("WeakerAccess")
public abstract class Resource {
    private int resourceNumber;
        
    protected Resource() {}

    protected Resource(int resourceNumber) {
        this.resourceNumber = resourceNumber;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResourceInformation: \n");
        sb.append("      resourceNumber: ").append(resourceNumber).append("\n");
        return sb.toString();
    }

    public int getResourceNumber() {
        return resourceNumber;
    }

    public void setResourceNumber(int resourceNumber) {
        this.resourceNumber = resourceNumber;
    }
}
