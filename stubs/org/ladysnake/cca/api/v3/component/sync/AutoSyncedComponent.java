package org.ladysnake.cca.api.v3.component.sync;

import org.ladysnake.cca.api.v3.component.Component;

/** Replacement for the Cardinal Components API's AutoSyncedComponent: a component whose key can sync it to clients. */
public interface AutoSyncedComponent extends Component {
}
