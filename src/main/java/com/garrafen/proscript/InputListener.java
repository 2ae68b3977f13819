package com.garrafen.proscript;

import com.garrafen.proscript.input.ADCChannelValues;
import com.garrafen.proscript.input.ADCScanValues;
import com.garrafen.proscript.input.ButtonEvent;
import com.garrafen.proscript.input.Coordinate;
import com.garrafen.proscript.input.DebugCoordinate;
import com.garrafen.proscript.input.MagneticCardSwipe;

/**
 * Implement this interface on a class to be notified when the corresponding
 * input occurs.
 *
 */
public interface InputListener {

    /**
     * Recieves a Coordinate event.
     * 
     * @param coordinate A coordinate input.
     */
    public void recieveCoordinateEvent(Coordinate coordinate);

    /**
     * Recieves a DebugCoordinate event.
     * 
     * Apart from a Coordinate event, this also contains analog to digital conversion
     * data.
     * 
     * @param debugCoordinate A debug coordinate input.
     */
    public void recieveDebugCoordinateEvent(DebugCoordinate debugCoordinate);

    /**
     * Recieves a MagneticCardSwipe event.
     * 
     * When a user swipes a magnetic card on the device this event is generated.
     * 
     * @param magneticCardSwipe A magnetic card swipe input.
     */
    public void recieveMagneticStripEvent(MagneticCardSwipe magneticCardSwipe);

    /**
     * Recieves an ADCScanValues event, which indicates that the ADC channels
     * have been scanned and returned input.
     * 
     * @param adcScanValues A full scan of the ADC channels.
     */
    public void recieveADCScanValues(ADCScanValues adcScanValues);

    /**
     * Recieves an ADCChannelValues event, which indicates that one ADC channel
     * has been scanned and returned input.
     * 
     * @param adcChannelValues A single scan of an ADC channel.
     */
    public void recieveADCChannelValues(ADCChannelValues adcChannelValues);

    /**
     * Spelled "receive", unlike the "recieve" methods above. Implementations must match each name
     * exactly and implement all six methods.
     */
    public void receiveButtonEvent(ButtonEvent buttonEvent);

}
