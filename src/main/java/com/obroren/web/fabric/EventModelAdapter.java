/*
 * A hidden component that turns containers named "MessageWrapper" into calls on an
 * EventModelAdmin. add reads the name of the wrapper's first child to pick an action. Add appends
 * one row. Replace passes a column, a new value and a list of rows to the model. Clear empties the
 * model, and Remove does nothing.
 */
package com.obroren.web.fabric;

import com.obroren.util.debug.Debug;
import com.obroren.web.eventview.EventModelAdmin;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComponent;

public class EventModelAdapter extends JComponent
{

	public EventModelAdapter(EventModelAdmin em)
	{
		super();
		m_eventModel = em;
		setVisible(false);  // we don't have to show this (or make it take up screen real estate)
		setName(NAME);
	}

	/**
	 * Overrides Container.add, so the wrapper is never added as a child and c is returned either
	 * way. A wrapper with no children throws at getComponent(0).
	 */
	public Component add(Component c)
	{
		if ("MessageWrapper".equals(c.getName()))
		{
			Container itemMessageWrapper = (Container)c;
			synchronized (itemMessageWrapper)
			{
				// the first child names the action to perform
				Component type = itemMessageWrapper.getComponent(0);

				if ("Add".equals(type.getName()))
				{
					// The static type Container selects the private add(Container) overload, so
					// this is not a recursive call.
					add(itemMessageWrapper);
				}
				else if ("Remove".equals(type.getName()))
				{
					remove(itemMessageWrapper);
				}
				else if ("Replace".equals(type.getName()))
				{
					replace(itemMessageWrapper);
				}
				else if ("Clear".equals(type.getName()))
				{
					clear();
				}
				else
				{
					Debug.log.println("Unable to find action in MessageWrapper");
				}
			}
		}
		else
		{
			Debug.log.println("Wrong NAME for MessageWrapper. is:" + c.getName() + " should be:" + NAME + " for object:" + c);
		}
		return c;
	}

	/**
	 * Builds a row from its children's names. For children named "Add", "sw1", "5" the row is
	 * ["sw1", "5"]. For "sw1", "Clear", "x" it is ["sw1"]. A child without a name adds null.
	 */
	private ArrayList getRow(Container row)
	{
		ArrayList temp = new ArrayList();

		for (int i = 0; i < row.getComponentCount(); i++)
		{
			String name = row.getComponent(i).getName();
			// action markers are skipped, a "Clear" marker ends the row
			if("Add".equals(name) ||
				"Remove".equals(name) ||
				"Replace".equals(name))
			{
				continue;
			}
			else if ("Clear".equals(name))
			{
				return temp;
			}
			else
			{
				temp.add(name);
			}
		}

		return temp;
	}

	private void add(Container wrapper)
	{
		m_eventModel.addRow(getRow(wrapper));
	}


	private void remove(Container wrapper)
	{
		// rows are not removed
	}

	/**
	 * Expects child 1's name to be the column, child 2's name the new value and child 3 a
	 * container of row containers. A wrapper with fewer than four children throws.
	 */
	private void replace(Container wrapper)
	{

		final Component id = wrapper.getComponent(1);
		final Component value = wrapper.getComponent(2);
		final String column = id.getName();
		final String newValue = value.getName();

		ArrayList temp =new ArrayList();

		final Container rows = (Container)wrapper.getComponent(3);
		for (int j = 0; j < rows.getComponentCount(); j++)
		{

			Container row = (Container)rows.getComponent(j);

			temp.add(getRow(row));
		}


		// Holding the model's monitor only keeps out other code that also synchronizes on this
		// model.
		synchronized(m_eventModel)
		{
			m_eventModel.replace(column, newValue, temp);
		}
	}

	private void clear()
	{
		m_eventModel.clear();
	}

	private final EventModelAdmin m_eventModel;

	public static final String NAME = "EventModelAdapter";

}
