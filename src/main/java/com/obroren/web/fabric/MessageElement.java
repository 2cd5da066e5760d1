package com.obroren.web.fabric;

import java.awt.Component;

/**
 * One fragment of a MessageWrapper; the fragment's text is the component's name.
 */
public class MessageElement extends Component
{
}
