package com.garrirel.pia_framework.Controller;

/**
 * Only named as a field type in the framework demo; it has no members yet.
 */
public class PIA_From_Check {
}
