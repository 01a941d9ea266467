// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.notation;

public class Diagram {
}
