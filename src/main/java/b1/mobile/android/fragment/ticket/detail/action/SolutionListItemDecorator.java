package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

/**
 * A row of a service call's solutions: the solution's code and text, then its symptom, once the
 * knowledge-base record is attached (see SolutionListFragment); until then only the code.
 */
public class SolutionListItemDecorator extends InteractiveListItem<ServiceCallSolution>
{
	static final int LAYOUT = R.layout.view_solution_list_item;

	public SolutionListItemDecorator(ServiceCallSolution solution)
	{
		super(solution, LAYOUT);
	}

	@Override
	public void prepareView(View view)
	{
		super.prepareView(view);
		ServiceCallSolution data = getData();
		KnowledgeBaseSolution solution = data.solution;

		String code = data.solutionCode == null ? "" : String.valueOf(data.solutionCode);
		String title = solution == null || solution.solution == null
				? String.format("%s %s", ResourceUtils.getStringById(R.string.COMMON_SOLUTION), code)
				: String.format("%s: %s", code, solution.solution);
		((TextView) view.findViewById(R.id.solutionTitle)).setText(title);
		((TextView) view.findViewById(R.id.solutionSymptom)).setText(
				solution == null || solution.symptom == null ? "" : solution.symptom);
	}
}
