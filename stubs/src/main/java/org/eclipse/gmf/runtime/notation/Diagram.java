// Stand-in for GMF's notation model (host): a diagram.
package org.eclipse.gmf.runtime.notation;

public class Diagram {
}
